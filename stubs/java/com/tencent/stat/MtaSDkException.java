/*
 * Stand-in for MTA's MtaSDkException (com.tencent.stat): the statistics service failed to start.
 * The stand-in never throws it.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
