/*
 * Package-private class with no members or behavior of its own.
 */
package com.zalronix.remotemanager.common.microrbac;

class RbacEmptyMarker {
}
