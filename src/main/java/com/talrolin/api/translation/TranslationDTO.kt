/*
 * Gson model of the translations response: a "Translations" array of phrase and translation pairs.
 */
package com.talrolin.api.translation

import com.google.gson.annotations.SerializedName

data class TranslationDTO(
    @SerializedName("Translations") val translations: List<Translation>
) {
    data class Translation(
        @SerializedName("phrase") val phrase: String,
        @SerializedName("translation") val translation: String
    )
}
