/*
 * Holds one helpline invite: who sent it, to whom, which helpline, and when, typed "invite" by
 * default.
 */
package com.torvibex.beanibazarhelpline.adapters

import java.util.Date

data class InviteTeam(
    var docId: String? = null,
    var type: String = "invite",
    var helplineId: String? = null,
    var senderId: String? = null,
    var senderName: String? = null,
    var senderImage: String? = null,
    var receiverId: String? = null,
    var helplineName: String? = null,
    var date: Date? = null)
