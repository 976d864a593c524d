/*
 * Declares an empty public class with no fields, methods or state.
 */
package me.mivalix.palao_android;

public class DataBindingInfo {
}
