/*
 * Holds a user's profile as a plain mutable class with a no-argument constructor; text fields
 * start null and every flag starts false. It is not a data class, so two instances compare equal
 * only by reference.
 */
package com.torvibex.beanibazarhelpline.model

class User {

    var name: String? = null
    var email: String? = null
    var date: String? = null
    var image: String? = null
    var coverimage: String? = null
    var phone: String? = null

    var star: Boolean = false
    var admin: Boolean = false
    var verified: Boolean = false
    var bussiness: Boolean = false

    var basic: Boolean = false
    var editor : Boolean = false
    var contributor : Boolean = false
    var sydeRa : Boolean = false
    var pharmacy : Boolean = false
    var royalSpice : Boolean = false

    var adUser: Boolean = false
}
