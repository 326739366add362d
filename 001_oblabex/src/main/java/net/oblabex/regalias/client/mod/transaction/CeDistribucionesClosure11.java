/*
 * Keeps a final reference to the CeDistribuciones instance supplied at construction.
 */
package net.oblabex.regalias.client.mod.transaction;

class CeDistribucionesClosure11
{
  final CeDistribuciones distribuciones;

  CeDistribucionesClosure11(CeDistribuciones distribuciones)
  {
    this.distribuciones = distribuciones;
  }
}
