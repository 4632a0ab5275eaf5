/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.pelbelia.main.bean;

public class ShowTip1 {
}
