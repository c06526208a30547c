/*
 * Holds one task's project, pricing, assignment, status and quantity details as mutable
 * properties, each with a default so an instance can be created empty and filled in later.
 */
package com.torvibex.beanibazarhelpline.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class Tasks(
    var docId: String? = null,
    var projectName: String? = null,
    var taskName: String? = null,
    var description: String? = null,
    var taskType: String? = null,
    var taskCategory: String? = null,
    var basePrice: String? = null,
    var contractBudget: String? = null,
    var contractPoint: String? = null,
    var status: String? = null,
    var assignMemberId: String? = null,
    var assignMemberPic: String? = null,
    var assignLvl: String? = null,
    var baseBudget: String? = null,
    var basePoint: String? = null,
    var instruction: String? = null,
    var createdAt: Date = Date(),
    var paid: Boolean? = false,
    var article: String? = null,
    var words: String? = null,
    var pages: String? = null,
    var entries: String? = null,
    var qty: String? = null
):Parcelable
