/*
 * An empty interface with no methods; implementing it adds only a type.
 */
package com.vellator.jh.wall.manager;

public interface WallMarker {
}
