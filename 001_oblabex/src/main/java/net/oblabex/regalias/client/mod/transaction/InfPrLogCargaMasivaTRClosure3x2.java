package net.oblabex.regalias.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.regalias.client.util.transactions.ConsultaGenerica;

class InfPrLogCargaMasivaTRClosure3x2 implements ClickHandler {
    final Record finalRecord;
    final InfPrLogCargaMasivaTR tr;

    InfPrLogCargaMasivaTRClosure3x2(InfPrLogCargaMasivaTR tr, Record record) {
        this.tr = tr;
        finalRecord = record;
    }

    @Override
    public void onClick(ClickEvent event) {
        InfPrLogCargaMasivaTR.access$400(tr, ConsultaGenerica.FormatJasper.PDF, "pr_log_carga_masiva", finalRecord);
    }
}
