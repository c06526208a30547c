/*
 * Holds one team member's record as a Parcelable data class; every property has a default, so it
 * can be built with no arguments.
 */
package com.torvibex.beanibazarhelpline.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class TeamMember(
    var docId : String? = null,
    var name : String? = null,
    var email : String? = null,
    var password : String? = null,
    var category : String? = null,
    var level : String? = null,
    var points : String? = null,
    var isAdmin : Boolean = false,
    var profilePic : String? = null,
    var completedTasks : String? = "0",
    var balance : String? = "0",
    var createdAt : Date = Date()
): Parcelable
