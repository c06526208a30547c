/*
 * Empty marker class whose annotation records this module's data-binding build information.
 */
package com.torvibex.beanibazarhelpline;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
