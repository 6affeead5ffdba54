/*
 * One class serves several unrelated callers, told apart by type and by what value holds. Each
 * callback casts value to the type its role needs, so calling a callback that belongs to another
 * role throws ClassCastException. Kinds 15 and 23 fill value in the constructor; the other kinds
 * take it from the caller. As a Decoder it reads a Parcel strictly in order: decodeSequentially is
 * true, every nested structure returns this same object, and the parcel carries no field indices
 * or structure markers.
 */
package app.refs

import android.os.Parcel
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.dialog.AlertDialogBuilder
import app.dialog.DialogActionListener
import app.error.ApiException
import app.permissions.PermissionCallback
import app.settings.SettingsStore
import app.util4.ApiResponse
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import io.reactivex.SingleEmitter
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import phonelogin.PhoneLoginHandler

/**
 * A value and the role it plays, picked by type: the app's kinds of the first commit's merged
 * signin.ValueHolder, which stays out of the build (its other kinds are library internals).
 * - a plain reference (MultiTaskHandler's queued entry writes its id here);
 * - 15: a MutableLiveData (a view model's cache); 23 as made by SettingResultHandler: the
 *   per-app proxy settings store;
 * - 11: the one-tap login SDK's token listener: an environment check that passes (600024)
 *   preloads the login page;
 * - 22, 23 with a PermissionCallback: the permission notice's buttons (confirm grants, cancel
 *   cancels; both close the notice);
 * - 24: the OAID permission answer for the waiting Single (granted: EMPTY; denied or ask again:
 *   ApiException);
 * - a Parcel: the decoder the Clash models' parcel creators read with, field by field in order.
 */
class ValueHolder : DialogActionListener, TokenResultListener, IPermissionCallbackListener, Decoder, CompositeDecoder {
    /**
     * Fixed by the constructor. The no-argument and Parcel constructors both use 0, so the kind
     * alone does not tell those two apart.
     */
    @JvmField
    val type: Int

    /**
     * Left null by the no-argument constructor, and by the kind-only constructor for any kind
     * other than 15 and 23.
     */
    @JvmField
    var value: Any? = null

    constructor() {
        type = 0
    }

    constructor(type: Int) {
        this.type = type
        when (type) {
            15 -> value = MutableLiveData<Any?>()
            // Uses the shared SettingsStore, which is built from AppContext on first use.
            23 -> value = SettingsStore.getInstance()
        }
    }

    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    constructor(parcel: Parcel) {
        type = 0
        value = parcel
    }

    override fun onCancelClick(dialog: AlertDialogBuilder) {
        // The notice is dismissed before the callback runs, so it is closed even if the callback
        // throws.
        dialog.dismiss()
        (value as PermissionCallback).onCancel()
    }

    override fun onConfirmClick(dialog: AlertDialogBuilder) {
        dialog.dismiss()
        (value as PermissionCallback).onGranted()
    }

    /**
     * A failed check is ignored, and nothing is preloaded.
     */
    override fun onTokenFailed(ret: String) {
    }

    override fun onTokenSuccess(ret: String) {
        // Any Exception, from parsing or from the SDK, is caught and logged, so it does not
        // propagate back into the SDK's listener call.
        try {
            // Any other code, or a missing one, does nothing; the comparison is simply false.
            if ("600024" == TokenRet.fromJson(ret).code) {
                // The preload's own result is not used: the login page asks for the token itself.
                ((value as PhoneLoginHandler).authHelper as PhoneNumberAuthHelper).accelerateLoginPage(5000, object : PreLoginResultListener {
                    override fun onTokenSuccess(vendor: String) {}
                    override fun onTokenFailed(vendor: String, ret: String) {}
                })
            }
        } catch (e: Exception) {
            // The log tag is a fixed string rather than this class's name, so these lines are
            // logged under that tag.
            Log.e("com.calvenia.third.login.dypns.DypnsLoginImpl", e.localizedMessage, e)
        }
    }

    override fun onGranted(permissions: Array<String>) {
        // The waiting Single succeeds with ApiResponse.EMPTY; the list of granted permissions is
        // not passed on.
        @Suppress("UNCHECKED_CAST")
        (value as SingleEmitter<Any>).onSuccess(ApiResponse.EMPTY)
    }

    /**
     * Both refusals fail the Single with an ApiException of code 0, which only the message tells
     * apart.
     */
    override fun onDenied(permissions: List<String>) {
        (value as SingleEmitter<*>).onError(ApiException("OAID requestOAIDPermission denied", 0, null))
    }

    override fun onAskAgain(permissions: List<String>) {
        (value as SingleEmitter<*>).onError(ApiException("OAID requestOAIDPermission ask again", 0, null))
    }

    /**
     * The cast is made on every read, so only a holder built with the Parcel constructor can
     * decode; any other holder throws.
     */
    private val parcel: Parcel get() = value as Parcel

    override val serializersModule: SerializersModule get() = EmptySerializersModule()
    /**
     * True tells generated serializers to read the elements one after another in declaration order
     * instead of asking for indices.
     */
    override fun decodeSequentially(): Boolean = true
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = parcel.readInt()
    /**
     * A collection's size is an int read before its elements; for example, a list of three strings
     * reads 3 and then three strings.
     */
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = parcel.readInt()
    /**
     * Nested objects and lists continue from the same parcel position, with nothing read at the
     * start or end of a structure.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this
    override fun endStructure(descriptor: SerialDescriptor) {}
    /**
     * The null mark is one byte, and any nonzero value means a value follows. decodeNull reads
     * nothing, so a null costs only that byte.
     */
    override fun decodeNotNullMark(): Boolean = parcel.readByte().toInt() != 0
    override fun decodeNull(): Nothing? = null
    /**
     * A boolean is one byte, and any nonzero value reads as true.
     */
    override fun decodeBoolean(): Boolean = parcel.readByte().toInt() != 0
    override fun decodeByte(): Byte = parcel.readByte()
    /**
     * Shorts and chars each take a full int in the parcel and are narrowed; for example, an int of
     * 70000 read as a short gives 4464, its low 16 bits.
     */
    override fun decodeShort(): Short = parcel.readInt().toShort()
    override fun decodeChar(): Char = parcel.readInt().toChar()
    override fun decodeInt(): Int = parcel.readInt()
    override fun decodeLong(): Long = parcel.readLong()
    override fun decodeFloat(): Float = parcel.readFloat()
    override fun decodeDouble(): Double = parcel.readDouble()
    /**
     * A null string in the parcel fails here with a NullPointerException; a nullable string must
     * be preceded by a null mark and read through the nullable path.
     */
    override fun decodeString(): String = parcel.readString()!!
    /**
     * An enum is read as its ordinal int.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = parcel.readInt()
    /**
     * An inline value is read as its underlying value, with no wrapper.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this
    /**
     * The element forms ignore the descriptor and index and read the next value in the parcel;
     * order alone places each field.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()
    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()
    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()
    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()
    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()
    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()
    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()
    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder = this
    /**
     * previousValue is ignored, and each element is read afresh from the parcel.
     */
    override fun <T> decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T =
        deserializer.deserialize(this)

    /**
     * A nullable element reads its one-byte mark first and skips the deserializer when the mark is
     * zero.
     */
    override fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T? =
        if (decodeNotNullMark()) deserializer.deserialize(this) else null

    /**
     * A plain mutable field with no lazy creation; it stays null until something assigns it.
     */
    companion object {
        /** SettingResultHandler's shared holder (kind 23). */
        @JvmField
        var instance: ValueHolder? = null
    }
}
