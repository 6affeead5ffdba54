/* Stand-in for the MSA OAID SDK's native library (libmsaoaidsec), which the app loads before using the SDK:
   the SDK stand-in (com.bun.miitmdid.*) is plain Java, so this library only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
