/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.zalronix.remotemanager.common;

class PlaceholderType {
}
