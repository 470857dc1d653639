/*
 * Provides a settings screen that shows the app version and business unit, switches a kiosk mode
 * on and off, and opens dialogs to change a password and the business unit, with both values kept
 * in the injected CPreference. In onViewCreated, Kiosk is initialised with the activity before
 * updateSettingsViews reads isKioskEnabled to hide or show the system-settings and update buttons
 * and to relabel the lock button. Each kiosk toggle calls updateSettingsViews again so the buttons
 * follow the current flag. A back press turns kiosk mode on if it is off.
 */
package com.talrolin.ui.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.framework.ActionAllowBackPress
import com.framework.CPreference
import com.framework.MainPresenterProvider
import com.talrolin.Kiosk
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R

import dagger.android.support.DaggerFragment

import javax.inject.Inject

/**
 * DaggerFragment injects the fields when the fragment is attached, so preferences is set before
 * onViewCreated uses it; ActionAllowBackPress lets the host ask whether back may proceed.
 */
class SettingsFragment : DaggerFragment(), ActionAllowBackPress {

    /**
     * Because this is lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: CPreference

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Both branches set all three buttons, so repeated calls after toggles leave nothing from the
     * previous mode; for example, with kiosk enabled the settings and update buttons are GONE and
     * the lock button reads unlock.
     */
    private fun updateSettingsViews() {
        if (Kiosk.getInstance().isKioskEnabled) {
            requireView()
                .findViewById<Button>(R.id.button_settings).visibility = View.GONE
            requireView()
                .findViewById<Button>(R.id.button_check_update).visibility = View.GONE

            requireView()
                .findViewById<Button>(R.id.button_unlock_device)
                .setText(R.string.unlock)
        } else {
            requireView()
                .findViewById<Button>(R.id.button_unlock_device)
                .setText(R.string.lock_device)
            requireView().findViewById<Button>(R.id.button_settings).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.button_check_update).visibility = View.VISIBLE
        }
        // With VERSION_NAME 1.2 and VERSION_CODE 12, the label reads "Version: 1.2(12)".
        requireView().findViewById<TextView>(R.id.text_view_version).text =
                "Version: ${BuildConfig.VERSION_NAME}(${BuildConfig.VERSION_CODE})"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.text_view_enter_business_unit).text =
                preferences.getBusinessUnit()

        Kiosk.getInstance().init(requireActivity())
        updateSettingsViews()

        requireView().findViewById<Button>(R.id.button_check_update).setOnClickListener {
            // The cast throws ClassCastException if the host activity does not implement
            // MainPresenterProvider.
            val mainPresenterProvider = activity as MainPresenterProvider
            mainPresenterProvider.getMainPresenter().checkVersionShowInfoNotAvailable()
        }

        requireView().findViewById<Button>(R.id.button_unlock_device).setOnClickListener {
            // Passes the negation of the current flag to flip the mode, then refreshes the views
            // from the new state.
            Kiosk.getInstance()
                .enableKioskMode(!Kiosk.getInstance().isKioskEnabled, activity)
            updateSettingsViews()
        }
        requireView().findViewById<Button>(R.id.button_settings).setOnClickListener {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
        requireView().findViewById<Button>(R.id.button_change_password).setOnClickListener {
            // The parent is null because the dialog supplies its own container for the view.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.password_change_dialog, null)
            // context!! throws if the fragment is detached when the button is clicked.
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle(R.string.change_your_password)
            builder.setView(dialogView)
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> }
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                // The old-password check compares trimmed input from dialogView exactly against
                // the stored value.
                val oldPassword = dialogView.findViewById<EditText>(R.id.edit_text_old_password).text.trim().toString()
                val storedPassword = preferences.getPassword()
                // The checks run in order: old password, then length, then confirmation. Only when
                // all three pass is the new password stored, and each failure shows its own toast
                // and keeps the stored value.
                if (oldPassword == storedPassword) {
                    val newPassword = dialogView.findViewById<EditText>(R.id.edit_text_new_password).text.trim().toString()
                    // Length is measured after trimming, so "  abc1234 " counts as 7 characters
                    // and is rejected.
                    if (newPassword.length < 8) {
                        Toast.makeText(context, R.string.password_to_short, Toast.LENGTH_LONG).show()
                    } else {
                        val newPasswordConfirm = dialogView.findViewById<EditText>(R.id.edit_text_confirm_new_password).text.trim().toString()
                        if (newPassword == newPasswordConfirm) {
                            preferences.setPassword(newPassword)
                            Toast.makeText(context, R.string.password_changed, Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context, R.string.confirm_password_wrong, Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.password_incorrect, Toast.LENGTH_LONG).show()
                }
            }
            builder.show()
        }

        requireView().findViewById<Button>(R.id.button_enter_business_unit).setOnClickListener {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.business_unit, null)
            val builder = AlertDialog.Builder(context!!)
            // The field is prefilled with the current value, so pressing OK without edits saves it
            // again in trimmed form.
            dialogView.findViewById<EditText>(R.id.edit_business_unit).setText(preferences.getBusinessUnit())

            builder.setTitle(R.string.business_unit)
            builder.setView(dialogView)
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> }
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                val businessUnit = dialogView.findViewById<EditText>(R.id.edit_business_unit).text.trim().toString()
                // An empty trimmed value is still saved; the label is then set directly rather
                // than read back from preferences.
                preferences.setBusinessUnit(businessUnit)
                requireView().findViewById<TextView>(R.id.text_view_enter_business_unit).text = businessUnit
            }
            builder.show()
        }
    }

    /**
     * This always returns true; its only other effect is switching kiosk mode on when it is off.
     */
    override fun isBackPressedAllowed(): Boolean {
        if (!Kiosk.getInstance().isKioskEnabled) {
            Kiosk.getInstance().enableKioskMode(true, getActivity())
        }
        return true
    }
}
