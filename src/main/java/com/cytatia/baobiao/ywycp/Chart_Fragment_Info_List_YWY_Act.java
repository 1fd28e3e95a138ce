/*
 * Declares an empty class with no fields or methods.
 */
package com.cytatia.baobiao.ywycp;

public class Chart_Fragment_Info_List_YWY_Act {}
