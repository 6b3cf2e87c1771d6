/*
 * Empty interface with no methods; unused warnings for it are suppressed.
 */
package com.jalrovan.mumu.bean.entity;

@SuppressWarnings("unused")
public interface Marker {

}
