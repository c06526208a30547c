/*
 * Builds every bottom sheet dialog with BottomSheetDialogTheme.
 */
package com.torvibex.beanibazarhelpline.utils

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torvibex.beanibazarhelpline.R

/**
 * Bottom sheet with rounded top corners (the theme's sheet background).
 */
open class RoundedBottomSheetFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Passing theme, which getTheme supplies, gives the dialog that style, and subclasses inherit
     * both.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)
}
