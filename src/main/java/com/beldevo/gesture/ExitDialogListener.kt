/*
 * Dialog listener whose commit exits the app through AppConfig.globalItem, while cancel does
 * nothing.
 */
package com.beldevo.gesture

import unnamed.AppConfig
import unnamed.MessageDialogBuilder

class ExitDialogListener :MessageDialogBuilder.Listener{
    override fun onCommit() {
        AppConfig.globalItem.exitApp()
    }

    override fun onCancel() {
    }
}
