/*
 * Product record; every field, even price, weight and createdAt, is a nullable String defaulting
 * to null.
 */
package com.torvibex.beanibazarhelpline.model

data class JubayerProduct(
    var barcode: String? = null,
    var brand: String? = null,
    var category: String? = null,
    var createdAt: String? = null,
    var id: String? = null,
    var name: String? = null,
    var price: String? = null,
    var unit: String? = null,
    var weight: String? = null
)
