/*
 * Root bean type; implementing Serializable makes every subclass Java-serializable by inheritance.
 */
package com.lorderio.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
