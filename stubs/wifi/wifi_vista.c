/*
 * Stand-in for the wifi adaptor driver (wifi_vista) that WiFiWrapper's natives load. It is not a
 * driver: each process that opens its device gets a UDP socket on the loopback address, on the
 * first free port of the range in the system property csm.wifi.ports ("7500-7531" by default),
 * and the MAC address 02-00-00-00-HH-LL where HHLL is that port. A frame is the source MAC, the
 * destination MAC and the payload; a frame to FF-FF-FF-FF-FF-FF goes to every other port of the
 * range, any other to the port its MAC names.
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <unistd.h>
#include <errno.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <netinet/in.h>
#include <arpa/inet.h>

#define MAX_FRAME 65536

static int sock = -1;
static int port_low = 7500, port_high = 7531, my_port = 0;
static unsigned char my_mac[6];

static void port_mac(int port, unsigned char *mac) {
	mac[0] = 0x02; mac[1] = mac[2] = mac[3] = 0;
	mac[4] = (port >> 8) & 0xFF; mac[5] = port & 0xFF;
}

static void read_port_range(JNIEnv *env) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "csm.wifi.ports"));
	if (value != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, value, NULL);
		sscanf(s, "%d-%d", &port_low, &port_high);
		(*env)->ReleaseStringUTFChars(env, value, s);
	}
}

/* Opens this process's device on the first free port of the range; false when none is free. */
static int open_device(JNIEnv *env) {
	struct sockaddr_in addr;
	struct timeval wait = {0, 200000};
	if (sock >= 0)
		return 1;
	read_port_range(env);
	sock = socket(AF_INET, SOCK_DGRAM, 0);
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	for (my_port = port_low; my_port <= port_high; my_port++) {
		addr.sin_port = htons(my_port);
		if (bind(sock, (struct sockaddr *) &addr, sizeof(addr)) == 0) {
			setsockopt(sock, SOL_SOCKET, SO_RCVTIMEO, &wait, sizeof(wait));
			port_mac(my_port, my_mac);
			return 1;
		}
	}
	close(sock);
	sock = -1;
	return 0;
}

static int send_to(int port, const unsigned char *frame, int len) {
	struct sockaddr_in addr;
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	addr.sin_port = htons(port);
	return sendto(sock, frame, len, 0, (struct sockaddr *) &addr, sizeof(addr)) == len;
}

JNIEXPORT jint JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_getWifiState(JNIEnv *env, jclass c) {
	return open_device(env) ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_scanWiFiAdaptor(JNIEnv *env, jclass c) {
	return 1;
}

JNIEXPORT jboolean JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_resetDevice(JNIEnv *env, jclass c, jint dev) {
	return open_device(env) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_getMacAddress(JNIEnv *env, jclass c, jint dev, jbyteArray mac) {
	if (open_device(env))
		(*env)->SetByteArrayRegion(env, mac, 0, 6, (jbyte *) my_mac);
}

JNIEXPORT jboolean JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_sendRawData(JNIEnv *env, jclass c, jint dev, jbyteArray dst, jbyteArray data) {
	static unsigned char frame[MAX_FRAME];
	int len = (*env)->GetArrayLength(env, data), port, ok = 1;
	if (!open_device(env) || len > MAX_FRAME - 12)
		return JNI_FALSE;
	memcpy(frame, my_mac, 6);
	(*env)->GetByteArrayRegion(env, dst, 0, 6, (jbyte *) frame + 6);
	(*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) frame + 12);
	if (memcmp(frame + 6, "\xFF\xFF\xFF\xFF\xFF\xFF", 6) == 0) {
		for (port = port_low; port <= port_high; port++)
			if (port != my_port)
				send_to(port, frame, len + 12);
	} else {
		ok = send_to((frame[10] << 8) | frame[11], frame, len + 12);
	}
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* Waits up to 200 ms for a frame; returns its payload's length, or 0 when none came. */
JNIEXPORT jint JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_readRawData(JNIEnv *env, jclass c, jint dev, jbyteArray src, jbyteArray dst, jbyteArray payload) {
	static unsigned char frame[MAX_FRAME];
	int n, len;
	if (!open_device(env))
		return 0;
	do {
		n = recv(sock, frame, sizeof(frame), 0);
	} while (n < 0 && (errno == ECONNREFUSED || errno == EINTR));
	if (n < 12)
		return 0;
	len = n - 12;
	if (len > (*env)->GetArrayLength(env, payload))
		len = (*env)->GetArrayLength(env, payload);
	(*env)->SetByteArrayRegion(env, src, 0, 6, (jbyte *) frame);
	(*env)->SetByteArrayRegion(env, dst, 0, 6, (jbyte *) frame + 6);
	(*env)->SetByteArrayRegion(env, payload, 0, len, (jbyte *) frame + 12);
	return len;
}

JNIEXPORT jboolean JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_openSnoop(JNIEnv *env, jclass c, jint dev) {
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_csm_util_adhoc_wifi_WiFiWrapper_closeSnoop(JNIEnv *env, jclass c, jint dev) {
	return JNI_TRUE;
}
