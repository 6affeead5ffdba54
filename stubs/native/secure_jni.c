/* Stand-in for the native secure_jni library of com.calvenia.core.Secure: a simple reversible byte cipher (see cipher_byte). */
#include <jni.h>
#include <stdlib.h>

/*
 * The key stream: byte i of the data is XORed with KEY[i % 16] ^ ((i * 131 + 17) & 0xff).
 * XOR makes encryption and decryption the same operation. The replacement API server
 * (stubs/server, stubserver.Cipher) does exactly the same in Java.
 */
static const unsigned char KEY[16] = {
    0x5a, 0x13, 0xc7, 0x2e, 0x91, 0x4b, 0xe8, 0x06, 0x7d, 0xb4, 0x39, 0xf2, 0x60, 0xad, 0x1f, 0xc5
};

static unsigned char cipher_byte(unsigned char b, jsize i) {
    return (unsigned char) (b ^ KEY[i % 16] ^ (unsigned char) ((i * 131u + 17u) & 0xffu));
}

static jbyteArray transform(JNIEnv *env, jbyteArray data) {
    if (data == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    if (in == NULL) {
        return NULL;
    }
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL) {
        jbyte *buf = malloc(len > 0 ? (size_t) len : 1);
        if (buf != NULL) {
            for (jsize i = 0; i < len; i++) {
                buf[i] = (jbyte) cipher_byte((unsigned char) in[i], i);
            }
            (*env)->SetByteArrayRegion(env, out, 0, len, buf);
            free(buf);
        } else {
            out = NULL;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return out;
}

JNIEXPORT void JNICALL Java_com_calvenia_core_Secure_nativeInit(JNIEnv *env, jclass cls, jobject application) {
    (void) env;
    (void) cls;
    (void) application;
}

JNIEXPORT jbyteArray JNICALL Java_com_calvenia_core_Secure_nativeEncryptBytes(JNIEnv *env, jclass cls, jbyteArray data) {
    (void) cls;
    return transform(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_calvenia_core_Secure_nativeDecryptBytes(JNIEnv *env, jclass cls, jbyteArray data) {
    (void) cls;
    return transform(env, data);
}
