/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.jalrovan.mumu.bean.entity;

public abstract class BaseEntity {
}
