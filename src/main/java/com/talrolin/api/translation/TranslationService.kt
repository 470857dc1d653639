/*
 * Source of the translation table, emitted once as a TranslationDTO.
 */
package com.talrolin.api.translation

import io.reactivex.Single

interface TranslationService {
    fun translations() : Single<TranslationDTO>
}
