/*
 * A TextMessage subtype that adds no fields or behaviour of its own.
 */
package com.zm.colameet.ui.chat;

import io.rong.message.TextMessage;

public class CustomMessage extends TextMessage {

}
