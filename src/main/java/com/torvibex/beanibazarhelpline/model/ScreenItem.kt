/*
 * Plain mutable holder of a title, a description and an integer image value, all required.
 */
package com.torvibex.beanibazarhelpline.model

class ScreenItem(var title: String, var desc: String, var screenImage: Int) {
}
