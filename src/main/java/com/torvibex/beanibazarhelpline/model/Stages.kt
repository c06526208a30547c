/*
 * Mutable record of an id, a name and a project total, all nullable strings.
 */
package com.torvibex.beanibazarhelpline.model

data class Stages(
    var docId: String? = null,
    var name: String? = null,
    var totalProject: String? = null
)
