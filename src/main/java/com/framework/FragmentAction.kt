/*
 * Describes one fragment navigation request that can be written to and rebuilt from a Parcel. The
 * fragment string is a class name, and tag and back-stack name default to it, so
 * FragmentAction(FRAGMENT_LANDING) uses that class name for all three. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.framework

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.framework.utils.AnimationUtils

class FragmentAction(
    var fragment: String,
    var tag: String = fragment,
    var addToBackStack: String = fragment,
    var arguments: Bundle = Bundle.EMPTY,
    var clearFragmentBackStack: Boolean = false,
    var replaceCurrentFragment: Boolean = false,
    var isDialog: Boolean = false,
    var animationType: AnimationUtils.Transition = AnimationUtils.Transition.RIGHT_TO_LEFT,
    var popBackStackToTag: String = ""
) : Parcelable {
    /**
     * Reads fields in writeToParcel order; a null bundle becomes Bundle.EMPTY.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readBundle(FragmentAction::class.java.classLoader) ?: Bundle.EMPTY,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        AnimationUtils.Transition.valueOf(parcel.readString() ?: ""),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragment)
        parcel.writeString(tag)
        parcel.writeString(addToBackStack)
        parcel.writeBundle(arguments)
        // Booleans are stored as one byte each, 1 for true, and read back as true when nonzero.
        parcel.writeByte(if (clearFragmentBackStack) 1 else 0)
        parcel.writeByte(if (replaceCurrentFragment) 1 else 0)
        parcel.writeByte(if (isDialog) 1 else 0)
        // The enum is stored by name and restored with valueOf.
        parcel.writeString(animationType.name)
        parcel.writeString(popBackStackToTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FragmentAction> {
        override fun createFromParcel(parcel: Parcel): FragmentAction {
            return FragmentAction(parcel)
        }

        override fun newArray(size: Int): Array<FragmentAction?> {
            return arrayOfNulls(size)
        }
    }
}
