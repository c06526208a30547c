/*
 * Mutable order record in which every field, quantity and total price included, is a nullable
 * string defaulting to null.
 */
package com.torvibex.beanibazarhelpline.model

data class SROrder(
    var qty: String? = null,
    var customerName: String? = null,
    var product: String? = null,
    var status: String? = null,
    var totalPrice: String? = null,
    var username: String? = null,
    var date: String? = null
)
