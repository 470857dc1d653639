/*
 * Keeps the fetched translations in a process-wide map keyed by phrase. Each save replaces the map
 * wholesale, and lookups fall back to a generic error string.
 */
package com.talrolin.api.translation

import com.framework.App
import com.talrolin.qcasino.ia.R

object TranslationManager {

    private val translations = HashMap<String, String>()

    fun saveTranslations(translationsDTO: TranslationDTO) {
        // Clearing first drops phrases absent from the new response; a phrase listed twice keeps
        // its last translation.
        this.translations.clear()
        for (item in translationsDTO.translations) {
            this.translations[item.phrase] = item.translation
        }
    }

    fun isLoaded() = translations.isNotEmpty()

    fun getTranslation(key: String?): String {
        // If there is translation, return it, otherwise it returns generic error
        return translations[key] ?: App.app.getString(R.string.error_something_went_wrong)
    }
}
