/*
 * One history entry; every field, including the creation date, defaults to null.
 */
package com.torvibex.beanibazarhelpline.model

import java.util.Date

data class History(
    var documentid: String? = null,
    var name: String? = null,
    var userImage: String? = null,
    var subjectImage: String? = null,
    var historycreate: Date? = null
)
