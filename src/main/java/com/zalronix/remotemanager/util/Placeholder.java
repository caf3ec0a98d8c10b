/*
 * Empty package-private class with no fields or methods.
 */
package com.zalronix.remotemanager.util;

class Placeholder {}
