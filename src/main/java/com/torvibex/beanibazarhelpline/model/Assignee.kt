/*
 * Holds an assignee's id, picture and level, each defaulting to null.
 */
package com.torvibex.beanibazarhelpline.model

data class Assignee(var docId:String?=null, var profilePic:String?=null, var lvl:String?=null)
