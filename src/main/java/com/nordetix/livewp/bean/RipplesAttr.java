package com.nordetix.livewp.bean;

/**
 * The rippling background (type 103): the same keys as DrawBitmapAttr.
 */
public class RipplesAttr extends DrawBitmapAttr {
}
