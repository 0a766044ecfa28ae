/*
 * Adds no fields, for replies that carry only the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class NormalBean extends OpeateInfo implements Serializable{
}
