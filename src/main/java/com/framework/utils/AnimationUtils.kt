package com.framework.utils

object AnimationUtils {

    /**
     * Direction of the animation a navigation uses; stored by name in FragmentAction's parcel.
     */
    enum class Transition {
        RIGHT_TO_LEFT
    }
}
