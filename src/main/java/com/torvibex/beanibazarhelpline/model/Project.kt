/*
 * Project record holding name, description, stage and budget as nullable strings.
 */
package com.torvibex.beanibazarhelpline.model

import java.util.Date

data class Project(
    var documentId: String? = null,
    var name: String? = null,
    var description: String? = null,
    var stage: String? = null,
    var budget: String? = null,
    val createdAt: Date = Date()
)
