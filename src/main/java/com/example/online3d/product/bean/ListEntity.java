/*
 * Contract for serializable responses that expose their items as a list of Entity subtypes.
 */
package com.example.online3d.product.bean;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable{
    List<T> getList();
}
