/*
 * Holds compile-time integer port constants, one group per name prefix with a suffix for each
 * environment; every group sits in its own block of ten starting at a multiple of ten, apart from
 * IW_PORT_MTS at 5901.
 */
package com.talrolin

/**
 * No two constants share a value, so a port can be mapped back to exactly one name; a new entry
 * keeps that property only if it takes an unused number in its group's block.
 */
object CommonConstants {
    const val IW_PORT_DEV = 5000
    const val IW_PORT_GLI = 5001
    const val IW_PORT_PRO = 5002
    const val IW_PORT_QA2 = 5003
    const val IW_PORT_QA = 5004
    const val IW_PORT_INT = 5005
    const val IW_PORT_QA3 = 5006
    const val IW_PORT_INT1 = 5007
    const val IW_PORT_QA4 = 5008
    const val IW_PORT_GLI4 = 5009
    const val IW_PORT_MTS = 5901

    const val CIRCA_COLORADO_PORT_DEV = 5010
    const val CIRCA_COLORADO_PORT_GLI = 5011
    const val CIRCA_COLORADO_PORT_PRO = 5012
    const val CIRCA_COLORADO_PORT_UAT = 5013
    const val CIRCA_COLORADO_PORT_QA = 5014
    const val CIRCA_COLORADO_PORT_UAT2 = 5015

    const val DELAWARE_NORTH_WV_PORT_DEV = 5020
    const val DELAWARE_NORTH_WV_PORT_GLI = 5021
    const val DELAWARE_NORTH_WV_PORT_PRO = 5022

    const val DELAWARE_NORTH_AR_PORT_DEV = 5030
    const val DELAWARE_NORTH_AR_PORT_GLI = 5031
    const val DELAWARE_NORTH_AR_PORT_PRO = 5032
    const val DELAWARE_NORTH_AR_PORT_UAT = 5033
    const val DELAWARE_NORTH_AR_PORT_QA = 5034
    const val DELAWARE_NORTH_AR_PORT_QA2 = 5035
    const val DELAWARE_NORTH_AR_PORT_UAT3 = 5036

    const val RILOT_PORT_DEV = 5050
    const val RILOT_PORT_GLI = 5051
    const val RILOT_PORT_PRO = 5052
    const val RILOT_PORT_UAT = 5053
    const val RILOT_PORT_DEV2 = 5054

    /**
     * This group's 5040–5048 block is declared after the 5050 block, so declaration order does not
     * follow numeric order; look constants up by name or value, not position.
     */
    const val BOYD_NV_PORT_DEV = 5040
    const val BOYD_NV_PORT_GLI = 5041
    const val BOYD_NV_PORT_PRO = 5042
    const val BOYD_NV_PORT_UAT = 5043
    const val BOYD_NV_PORT_QA2 = 5044
    const val BOYD_NV_PORT_QA3 = 5045
    const val BOYD_NV_PORT_GLI2 = 5046
    const val BOYD_NV_PORT_QA4 = 5047
    const val BOYD_NV_PORT_UAT2 = 5048

    /**
     * The 5060–5069 block is skipped: no constant uses it, and this group starts at 5070.
     */
    const val SUPERBOOK_CO_PORT_QA = 5070
    const val SUPERBOOK_CO_PORT_PRO = 5071
    const val SUPERBOOK_CO_PORT_UAT = 5072
    const val SUPERBOOK_CO_PORT_DGE1 = 5073
    const val SUPERBOOK_CO_PORT_DGEDEV = 5074

    const val MAVERICK_CO_PORT_QA = 5080
    const val MAVERICK_CO_PORT_UAT = 5081
    const val MAVERICK_CO_PORT_PRO = 5082

    const val QCASINO_IA_PORT_UAT = 5090
    const val QCASINO_IA_PORT_QA = 5091
    const val QCASINO_IA_PORT_PRO = 5092

    const val PEARLRIVER_MS_PORT_QA3 = 5100
    const val PEARLRIVER_MS_PORT_UAT = 5101
    const val PEARLRIVER_MS_PORT_PRO = 5102
    const val PEARLRIVER_MS_PORT_UAT2 = 5103

    const val SUPERBOOK_NJ_PORT_UAT = 5110
    const val SUPERBOOK_NJ_PORT_PRO = 5111
}
