/*
 * Creates each thread for the given task with one fixed name, so every thread from this factory
 * shares that name.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(Runnable r) {
		return new Thread(r, new ObfuscatedString(new long[]{4841955107966513981L, -2126053778100287072L, -2579625202381121320L, -192710154679905364L}).toString());
	}
	
}
