/* Stand-in for Dive's native sensor library libdivesensor (a device library that can't be had), built by the pom with
 * gcc into target/native: answers com.jaltavex.divejava.divejava.jniDiveCommand, so that the class loads and its Java
 * work runs. There is no sensor: the commands divejava sends are acknowledged, others are refused. */
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_jaltavex_divejava_divejava_jniDiveCommand(JNIEnv *env, jobject self, jstring command)
{
    const char *cmd = (*env)->GetStringUTFChars(env, command, NULL);
    int known = strncmp(cmd, "set_path ", 9) == 0 || strcmp(cmd, "load_gyro") == 0;
    (*env)->ReleaseStringUTFChars(env, command, cmd);
    return (*env)->NewStringUTF(env, known ? "OK" : "ERR: unknown command");
}
