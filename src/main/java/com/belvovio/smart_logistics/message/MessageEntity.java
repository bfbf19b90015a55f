/*
 * Declares an empty class with no fields or methods.
 */
package com.belvovio.smart_logistics.message;

public class MessageEntity {
}
