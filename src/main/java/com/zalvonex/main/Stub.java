/*
 * Declares an empty final class with no members or behavior.
 */
package com.zalvonex.main;

public final class Stub
{
}
