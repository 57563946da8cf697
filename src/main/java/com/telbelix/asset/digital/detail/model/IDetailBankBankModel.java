/*
 * Empty model interface for the detail screen that declares no operations.
 */
package com.telbelix.asset.digital.detail.model;

public interface IDetailBankBankModel
{

}
