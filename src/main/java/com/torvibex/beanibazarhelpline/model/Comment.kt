/*
 * One comment with its author's id, name and image; date defaults to construction time.
 */
package com.torvibex.beanibazarhelpline.model

import java.util.Date

data class Comment(
    var userId:String? = null,
    var name:String? = null,
    var image:String? = null,
    var comment:String? = null,
    var date:Date = Date()
)
