/*
 * Stand-in for libm9secure, the native library that com.uc.M9Secure loads
 * (System.loadLibrary("m9secure")). The real library can't be had, so this one
 * keeps only its shape: m9Encode and m9Decode hand back a new byte array with the
 * same bytes (no encoding at all). The stub server (StubServer.java) mirrors this
 * by reading and writing the bytes as they are.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libm9secure.so stubs/m9secure.c
 */
#include <jni.h>

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray src)
{
    jsize len;
    jbyteArray dst;
    jbyte *bytes;

    if (src == NULL) {
        return NULL;
    }
    len = (*env)->GetArrayLength(env, src);
    dst = (*env)->NewByteArray(env, len);
    if (dst == NULL) {
        return NULL;
    }
    bytes = (*env)->GetByteArrayElements(env, src, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    (*env)->SetByteArrayRegion(env, dst, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, src, bytes, JNI_ABORT);
    return dst;
}

JNIEXPORT jbyteArray JNICALL Java_com_uc_M9Secure_m9Encode(JNIEnv *env, jclass cls, jbyteArray src)
{
    return copy_bytes(env, src);
}

JNIEXPORT jbyteArray JNICALL Java_com_uc_M9Secure_m9Decode(JNIEnv *env, jclass cls, jbyteArray src)
{
    return copy_bytes(env, src);
}
