/*
 * Declares an empty public class with no fields or methods.
 */
package com.melbevo.facebook.launcher.gettersetter;

public class MeProfileDetails {
}
