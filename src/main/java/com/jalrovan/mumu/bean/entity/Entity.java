/*
 * Empty concrete class with no fields or methods; unused warnings suppressed.
 */
package com.jalrovan.mumu.bean.entity;

@SuppressWarnings("unused")
public class Entity {
}
