/*
 * Top-level helpers, compiled into one JVM class named AppUtils, that join strings and numbers,
 * read and set Android view text, build Intents and Bundles, inflate layouts and reach a named
 * Firestore subcollection under a user's uid document. No function keeps state, so none needs a
 * call order. Several take a StringBuilder from the caller, append to it and return its whole
 * content, which changes that builder as well. The one-line functions at the end forward to the
 * helpers above under other names.
 */
@file:JvmName("AppUtils")
package app.common.util.helpers

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.util.Pair
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.util.CustomClassMapper

import app.support.res.util.ResourceUtils

import java.lang.reflect.Type

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

//difference of a and b scaled by t, plus travel
fun lerp(a: Float, b: Float, t: Float, travel: Float): Float {
    // For a=10, b=4, t=0.5, travel=1 this gives 1 + 0.5 × 6 = 4; t=0 returns travel unchanged.
    return travel + t * (a - b)
}
fun _mapCharAt(`this`: CharSequence, index: Int, transform: Function1<Char, Any?>): Any? {
    // An index outside 0 until the sequence length throws before transform runs.
    val invoke = transform.invoke(`this`[index])
    return invoke
}
fun _scaleWithOffset(value: Int, mul: Int, div: Int, rem: Int): Int {
    // Integer division truncates, then rem is added: value=7, mul=3, div=2, rem=1 gives 21/2 = 10,
    // plus 1 = 11. div=0 throws ArithmeticException, and value*mul wraps on Int overflow before
    // the division.
    return value * mul / div + rem
}
/*Firebase database*/
fun _getUserCollection(currentUser: FirebaseUser?, baseCollection: CollectionReference, collectionName: String): CollectionReference {
    // A null currentUser throws NullPointerException here; otherwise the path is
    // baseCollection/{uid}/collectionName.
    return baseCollection.document(currentUser!!.uid).collection(collectionName)
}
@Suppress("NOTHING_TO_INLINE")
fun lengthPlusInt(result: String?, int: Int): Int {
    // A null result becomes the text "null", so lengthPlusInt(null, 2) returns 6.
    return result.toString().length.plus(int)
}
@Suppress("NOTHING_TO_INLINE")
inline fun append(v: String, i: Int): String {
    return v.plus(i)
}

@Suppress("NOTHING_TO_INLINE")
fun concatWithInts(startInt: Int, stringToAttach: String, endInt: Int, separator: String, lastInt: Int): String {
    // StringBuilder(Int) only sets capacity, so startInt never appears in the text:
    // concatWithInts(5, "a", 2, "-", 3) returns "a2-3".
    return StringBuilder(startInt).append(stringToAttach).append(endInt).append(separator).append(lastInt).toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun TextView.setSnapshotField(record: String, snapshot: QueryDocumentSnapshot, detailOfRecord: String) {
    // Only the field named detailOfRecord is read; a missing field reads as null and shows the
    // text "null".
    this.text = "${snapshot[detailOfRecord]}"
}
@Suppress("NOTHING_TO_INLINE")
inline fun TextView.setIntegerText(text: String, value: Int?) {
    // A null value shows as the text "null", not as an empty view.
    this.text = "${value}"
}
@Suppress("NOTHING_TO_INLINE")
inline fun createExtraIntent(from: Context, to: Class<*>, key: String, value: String?): Intent {
    // The Intent names the class to explicitly; a null value is still stored under key.
    return Intent(from, to).apply {
        putExtra(key, value)
    }
}


@Suppress("NOTHING_TO_INLINE")
inline fun buildMappingException(
    o: Any, castMethodName: StringBuilder, find: String, modifier: CustomClassMapper.c
): RuntimeException {
    // The caller's builder is extended with o's runtime class name and then find, so it keeps this
    // text afterwards; the RuntimeException is returned, not thrown here.
    castMethodName.append(o.javaClass.name)
        .append(find)

    return CustomClassMapper.a(
        modifier,
        castMethodName.toString()
    )
}
@Suppress("NOTHING_TO_INLINE")
inline fun inflateLayout(viewToResolve: ViewGroup, groupLayoutToInflate: Int, table: ViewGroup?, canCopyChildData: Boolean): View {

    // With a non-null table its layout params apply to the new view; when canCopyChildData is also
    // true the view is attached and table itself is returned.
    return LayoutInflater.from(viewToResolve.context).inflate(groupLayoutToInflate, table, canCopyChildData)
}
@Suppress("NOTHING_TO_INLINE")
fun concatWithInt(result: Int, sign: String, value: Int): String {
    // As in concatWithInts, the leading Int only sizes the builder and is not written into the
    // text.
    return StringBuilder(result).append(sign).append(value).toString()
}
@Suppress("NOTHING_TO_INLINE")
fun concatWithStrings(resultInt: Int, toastWithMessageValue: String, value: String): String {
    return StringBuilder(resultInt).append(toastWithMessageValue).append(value).toString()
}
@Suppress("NOTHING_TO_INLINE")
fun concatThreeStrings(resultInt: Int, toastWithMessageValue: String, value: String, string: String): String {
    return StringBuilder(resultInt).append(toastWithMessageValue).append(value).append(string).toString()
}

@Suppress("NOTHING_TO_INLINE")
fun appendHex(message: Int, toastWithMessageValue: StringBuilder): String {
    // Integer.toHexString reads the int as unsigned: 255 appends "ff", -1 appends "ffffffff". The
    // passed builder is changed too.
    return toastWithMessageValue.append(Integer.toHexString(message)).toString()
}
@Suppress("NOTHING_TO_INLINE")
fun getTrimmedText(view: EditText): String {
    // Strips leading and trailing chars up to U+0020, control chars included, unlike Kotlin's trim
    // in checkTrimmedText, which strips Unicode whitespace such as U+2003 but leaves U+0001.
    return "${view.text.toString().trim { it <= ' ' }}"
}
@Suppress("NOTHING_TO_INLINE")
inline fun EditText.getText(expression: String): String {
    // Returns the full text untrimmed, unlike the top-level getText below, which trims.
    return "${text.toString()}"
}
@Suppress("NOTHING_TO_INLINE")
fun checkTrimmedText(view: EditText, viewExpression: String, textExpression: String): String {
    return view.text.trim().toString()
}
@Suppress("NOTHING_TO_INLINE")
fun RecyclerView.setDefaultAnimator() {
    itemAnimator = DefaultItemAnimator()
}
@Suppress("NOTHING_TO_INLINE")
fun putSnapshotSize(snapshot: QuerySnapshot, map: MutableMap<String, Any>, key: String) {
    // Stores how many documents the snapshot holds, 0 when empty, overwriting any earlier value
    // under key.
    map.put(key, snapshot.size())
}
@Suppress("NOTHING_TO_INLINE")
fun logFragment(prefix: String, fragment: Fragment) {
    // the joined text is not used
    val message = prefix.plus(fragment)
}
@Suppress("NOTHING_TO_INLINE")
inline fun putPairInArray(key: String, value: String, array: SparseArray<Pair<String, String>>, index: Int) {
    array.put(index, Pair(key, value))
}
@Suppress("NOTHING_TO_INLINE")
fun appendIntToString(result: String, value: Int): String {
    return "$result$value"
}
@Suppress("NOTHING_TO_INLINE")
fun appendIntAndString(resultString: StringBuilder, regex: Int, newExtension: String): String {
    return resultString.append(regex).append(newExtension).toString()
}
@Suppress("NOTHING_TO_INLINE")
fun appendLongAndString(toastWithMessageValue: StringBuilder, firstDoc: Long, secondObj: String?): String {
    return toastWithMessageValue.append(firstDoc).append(secondObj).toString()
}

@Suppress("NOTHING_TO_INLINE")
fun appendObjectAndString(toastWithMessageValue: StringBuilder, string: Any?, value: String): String {
    return toastWithMessageValue.append(string).append(value).toString()
}
@Suppress("NOTHING_TO_INLINE")
fun sumResourceAndOffsets(translateTo: Int, pathInTmp: Int, movement: Int, y: Int): Int {
    // Adds three offsets to ResourceUtils.resourceValue(translateTo); Int addition wraps on
    // overflow.
    return ResourceUtils.resourceValue(translateTo) + pathInTmp + movement + y
}
@Suppress("NOTHING_TO_INLINE")
fun appendStrings(intToString: StringBuilder, string: String, regex: String): String {
    return intToString.append(string).append(regex).toString()
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatIntBetween(string: String, toStartInt: Int, fragment: String): String {
    return string + toStartInt + fragment
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatLong(string: String, value: Long): String {
    return string + value
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatFragment(Dest: String, string: Fragment, value: String): String {
    return Dest + string + value
}

@Suppress("NOTHING_TO_INLINE")
inline fun concatObject(string: String, obj: Any?): String {
    return string + obj.toString()
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatStrings(string: String, value: String): String {
    return string + value
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatThree(s1: String, s2: String, s3: String): String {
    return s1 + s2 + s3
}
@Suppress("NOTHING_TO_INLINE")
inline fun concatType(string: String, simpleName: Type): String {
    // Type's toString is used, so a Class gives "class " plus its full name, e.g. "class
    // java.lang.String", not its simple name.
    return string + simpleName
}
@Suppress("NOTHING_TO_INLINE")
inline fun builderWithIntBetween(type: String, string: Int, value: String): StringBuilder {
    // Returns the builder rather than a String, so more text can still be appended.
    return StringBuilder().append(type).append(string).append(value)
}
@Suppress("NOTHING_TO_INLINE")
inline fun builderWithTwo(a: String, b: String): StringBuilder {
    return StringBuilder().append(a).append(b)
}
@Suppress("NOTHING_TO_INLINE")
inline fun builderWithThree(a: String, b: String, c: String): StringBuilder {
    return StringBuilder().append(a).append(b).append(c)
}
@Suppress("NOTHING_TO_INLINE")
fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    // The label starts with a space; a missing adapter or layout manager shows as "null".
    return builder.append(" $view, adapter:${view.adapter}, layout:${view.layoutManager}, context:${view.context}")
        .toString()
}
@Suppress("NOTHING_TO_INLINE")
inline fun appendSimpleNames(type: Class<*>, builder: StringBuilder, string: String, value: String): String {
    // The simple name is written twice: String.class with "<" and ">" gives "String<String>".
    return builder.append(type.simpleName).append(string).append(type.simpleName).append(value)
        .toString()
}
@Suppress("NOTHING_TO_INLINE")
inline fun MutableMap<Any?, ArrayList<Any?>>.putNewList(k: Any?): ArrayList<Any?> {
    return ArrayList<Any?>().also {
        // Any list already under k is replaced by the new empty one and dropped from the map.
        this[k] = it
    }
}
@Suppress("NOTHING_TO_INLINE")
inline fun LinkedHashMap<Any?, ArrayList<Any>>.putNewListLinked(k: Any?): ArrayList<Any> {
    return ArrayList<Any>().also {
        // Replacing an existing key keeps its original position in the LinkedHashMap's insertion
        // order.
        this[k] = it
    }
}
@Suppress("NOTHING_TO_INLINE")
inline fun newBuilderWith(sign: String): java.lang.StringBuilder {
    return StringBuilder().append(sign)
}
@Suppress("NOTHING_TO_INLINE")
inline fun newBuilderFour(size: Int, tutorial: String, name: String, message: String, value: String): java.lang.StringBuilder {
    // size only sets the builder's capacity and is not written into the text.
    return java.lang.StringBuilder(size).append(tutorial).append(name).append(message).append(value)
}
// startMarker and endMarker only delimit an inlined finally block
@Suppress("NOTHING_TO_INLINE")
inline fun restoreCanvasFinally(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
    // Pops every save made after the canvas reached saveCount, restoring the matrix and clip from
    // that point.
    canvas.restoreToCount(saveCount)
}
// startMarker and endMarker only delimit an inlined finally block
@Suppress("NOTHING_TO_INLINE")
inline fun hasError(startMarker: Int, content: ReceiveChannel<*>, cause: Throwable?, endMarker: Int) {
    // A CancellationException cause is passed as is, any other cause becomes the cause of a new
    // one with no message, and a null cause gives null, a plain cancel.
    content.cancel(cause as? CancellationException ?: cause?.let { CancellationException(null, it) })
}
@Suppress("NOTHING_TO_INLINE")
fun bundleWithString(key: String, phone: String): Bundle {
    return Bundle().apply { putString(key, phone) }
}
fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attach: Boolean) = inflateLayout(parent, layout, root, attach)
fun setCountText(view: TextView, name: String, value: Int?) = view.setIntegerText(name, value)
fun userCollection(user: FirebaseUser?, base: CollectionReference, name: String) = _getUserCollection(user, base, name)
fun getUserCollection(user: FirebaseUser?, base: CollectionReference, name: String) = _getUserCollection(user, base, name)
/**
 * Both getText and readText trim through getTrimmedText, unlike the EditText.getText extension,
 * which returns the raw text.
 */
fun getText(view: EditText) = getTrimmedText(view)
fun readText(view: EditText) = getTrimmedText(view)
fun setupRecyclerView(view: RecyclerView) = view.setDefaultAnimator()
fun concat(string: String, obj: Any?) = concatObject(string, obj)
fun putStarCount(snapshot: QuerySnapshot, map: MutableMap<String, Any>, key: String) = putSnapshotSize(snapshot, map, key)
fun putCount(snapshot: QuerySnapshot, map: MutableMap<String, Any>, key: String) = putSnapshotSize(snapshot, map, key)
fun buildMessage(sign: String) = newBuilderWith(sign)
