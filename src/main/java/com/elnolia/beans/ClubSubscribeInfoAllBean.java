/*
 * Adds no fields; the response carries only the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ClubSubscribeInfoAllBean extends OpeateInfo implements Serializable{
}
