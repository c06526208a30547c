package com.torvibex.beanibazarhelpline.ui.main.add

import com.google.android.material.snackbar.Snackbar

/**
 * The add tab's snackbar callback; the tab stays open when the snackbar goes.
 */
class SnackbarDismissCallback : Snackbar.Callback()
