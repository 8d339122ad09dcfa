/*
 * Declares a public class that has no fields or methods.
 */
package com.elronor.wgpush.umpush;

public class MfrMzMessageReceiver{
}
