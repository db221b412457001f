/*
 * Holds fixed option lists for forms, each built fresh from an array literal on every call, so a
 * caller may change its copy without affecting later calls. There is no state, and the methods are
 * independent. Every list except EntidadFederativa starts with a blank or dot placeholder at index
 * 0. Coded entries carry their code before the first '.', and that code is not always the array
 * index.
 */
package com.bravezo.sasdi;

public class catalogos {



    /**
     * Codes skip 07 and 08, so position and code diverge at the end: index 6 is 06.SEPARADO(A) but
     * index 7 is 09.SE IGNORA. Splitting the placeholder at '.' leaves only spaces, so it yields
     * no code.
     */
    public String [] EstadoCivil(){

        String[] arr_civil = {"  . ","01.SOLTERO(A)","02.CASADO(A)","03.VIUDO(A)","04.DIVORCIADO(A)","05.UNION LIBRE","06.SEPARADO(A)","09.SE IGNORA"};
        return arr_civil;
    }

    /**
     * Entries carry no code, so an item is identified only by its text or position. There are 23
     * entries, with a single space at index 0 and NINGUNO at index 22.
     */
    public String [] TipoVialidad(){
        String[] arr_tipo_vialidad = {" ","AMPLIACION","ANDADOR","AVENIDA","BOULEVARD","CALLE","CALLEJON","CALZADA","CERRADA","CIRCUITO","CIRCUNVALACION","CONTINUACION",
                "CORREDOR","DIAGONAL","EJE VIAL","PASAJE","PEATONAL","PERIFERICO","PRIVADA","PROLONGACION","RETORNO","VIADUCTO","NINGUNO"};
        return arr_tipo_vialidad;
    }

    /**
     * Indices 0 to 22 match TipoVialidad, except that index 14 is spelled EJEVIAL here and EJE
     * VIAL there. Five rural road types follow at indices 23 to 27, giving 28 entries, and the
     * positions shared with the shorter list stay the same.
     */
    public String[] TipoVialidad_R123(){
        String[] arr_tipo_vialidad2 = {" ","AMPLIACION","ANDADOR","AVENIDA","BOULEVARD","CALLE","CALLEJON",
                                      "CALZADA","CERRADA","CIRCUITO","CIRCUNVALACION","CONTINUACION",
                                      "CORREDOR","DIAGONAL","EJEVIAL","PASAJE","PEATONAL",
                                      "PERIFERICO","PRIVADA","PROLONGACION","RETORNO","VIADUCTO","NINGUNO",
                                      "CARRETERA","BRECHA","CAMINO","TERRACERIA","VEREDA"
            };
            return arr_tipo_vialidad2;
    }
    /**
     * Codes 01 to 03 match indices 1 to 3.
     */
    public String [] TipoNivelEscolar(){
        String[] arr_tipo_nivesc = {"  . ","01.PREESCOLAR","02.PRIMARIA","03.EDUCACION ESPECIAL"};
        return arr_tipo_nivesc;
    }

    /**
     * Inserting SECUNDARIA as 03 moves EDUCACION ESPECIAL to 04, so the same code means different
     * levels depending on which of the two school lists produced it.
     */
    public String [] TipoNivelEscolarCalientes(){
        String[] arr_tipo_nivesc = {"  . ","01.PREESCOLAR","02.PRIMARIA","03.SECUNDARIA","04.EDUCACION ESPECIAL"};
        return arr_tipo_nivesc;
    }



    /**
     * Holds 45 uncoded entries, with a single space at index 0. NINGUNO sits at 42 with ZONA
     * COMERCIAL and LOCALIDAD after it, so alphabetical order stops at that point.
     */
    public String [] TipoAsentamiento(){
        String[] arr_tipo_asentamiento = {" ",
                "AEROPUERTO",
                "AMPLIACION",
                "BARRIO",
                "CANTON",
                "CIUDAD",
                "CIUDAD INDUSTRIAL",
                "COLONIA",
                "CONDOMINIO",
                "CONJUNTO HABITACIONAL",
                "CORREDOR INDUSTRIAL",
                "COTO",
                "CUARTEL",
                "EJIDO",
                "EXHACIENDA",
                "FRACCION",
                "FRACCIONAMIENTO",
                "GRANJA",
                "HACIENDA",
                "INGENIO",
                "MANZANA",
                "PARAJE",
                "PARQUE INDUSTRIAL",
                "PRIVADA",
                "PROLONGACION",
                "PUEBLO",
                "PUERTO",
                "RANCHERIA",
                "RANCHO",
                "REGION",
                "RESIDENCIAL",
                "RINCONADA",
                "SECCION",
                "SECTOR",
                "SUPERMANZANA",
                "UNIDAD",
                "UNIDAD HABITACIONAL",
                "VILLA",
                "ZONA FEDERAL",
                "ZONA INDUSTRIAL",
                "ZONA MILITAR",
                "ZONA NAVAL",
                "NINGUNO",
                "ZONA COMERCIAL",
                "LOCALIDAD"
        };
        return arr_tipo_asentamiento;
    }


    /**
     * The placeholder has three spaces before the dot. Each code is a zero-padded three-digit
     * number equal to its index, running from 001 to 212 without gaps, so the array holds 213
     * entries; for example, index 87 is 087.XALAPA.
     */
    public String [] Municipios(){
        String[] arr_muni = {"   . ","001.ACAJETE","002.ACATLAN","003.ACAYUCAN","004.ACTOPAN","005.ACULA",
                "006.ACULTZINGO","007.CAMARON DE TEJEDA","008.ALPATLAHUAC","009.ALTO LUCERO DE GUTIERREZ BARRIOS"
                ,"010.ALTOTONGA","011.ALVARADO","012.AMATITLAN","013.NARANJOS AMATLAN"
                ,"014.AMATLAN DE LOS REYES","015.ANGEL R CABADA","016.LA ANTIGUA","017.APAZAPAN"
                ,"018.AQUILA","019.ASTACINGA","020.ATLAHUILCO","021.ATOYAC"
                ,"022.ATZACAN","023.ATZALAN","024.TLALTETELA","025.AYAHUALULCO"
                ,"026.BANDERILLA","027.BENITO JUAREZ","028.BOCA DEL RIO","029.CALCAHUALCO"
                ,"030.CAMERINO Z MENDOZA","031.CARRILLO PUERTO","032.CATEMACO","033.CAZONES DE HERRERA"
                ,"034.CERRO AZUL","035.CITLALTEPETL","036.COACOATZINTLA","037.COAHUITLAN"
                ,"038.COATEPEC","039.COATZACOALCOS","040.COATZINTLA","041.COETZALA"
                ,"042.COLIPA","043.COMAPA","044.CORDOBA","045.COSAMALOAPAN DE CARPIO"
                ,"046.COSAUTLAN DE CARVAJAL","047.COSCOMATEPEC","048.COSOLEACAQUE","049.COTAXTLA"
                ,"050.COXQUIHUI","051.COYUTLA","052.CUICHAPA","053.CUITLAHUAC"
                ,"054.CHACALTIANGUIS","055.CHALMA","056.CHICONAMEL","057.CHICONQUIACO"
                ,"058.CHICONTEPEC","059.CHINAMECA","060.CHINAMPA DE GOROSTIZA","061.LAS CHOAPAS"
                ,"062.CHOCAMAN","063.CHONTLA","064.CHUMATLAN","065.EMILIANO ZAPATA"
                ,"066.ESPINAL","067.FILOMENO MATA","068.FORTIN","069.GUTIERREZ ZAMORA"
                ,"070.HIDALGOTITLAN","071.HUATUSCO","072.HUAYACOCOTLA","073.HUEYAPAN DE OCAMPO"
                ,"074.HUILOAPAN DE CUAUHTEMOC","075.IGNACIO DE LA LLAVE","076.ILAMATLAN","077.ISLA"
                ,"078.IXCATEPEC","079.IXHUACAN DE LOS REYES","080.IXHUATLAN DEL CAFE","081.IXHUATLANCILLO"
                ,"082.IXHUATLAN DEL SURESTE","083.IXHUATLAN DE MADERO","084.IXMATLAHUACAN","085.IXTACZOQUITLAN"
                ,"086.JALACINGO","087.XALAPA","088.JALCOMULCO","089.JALTIPAN"
                ,"090.JAMAPA","091.JESUS CARRANZA","092.XICO","093.JILOTEPEC"
                ,"094.JUAN RODRIGUEZ CLARA","095.JUCHIQUE DE FERRER","096.LANDERO Y COSS","097.LERDO DE TEJADA"
                ,"098.MAGDALENA","099.MALTRATA","100.MANLIO FABIO ALTAMIRANO","101.MARIANO ESCOBEDO"
                ,"102.MARTINEZ DE LA TORRE","103.MECATLAN","104.MECAYAPAN","105.MEDELLIN DE BRAVO"
                ,"106.MIAHUATLAN","107.LAS MINAS","108.MINATITLAN","109.MISANTLA"
                ,"110.MIXTLA DE ALTAMIRANO","111.MOLOACAN","112.NAOLINCO","113.NARANJAL"
                ,"114.NAUTLA","115.NOGALES","116.OLUTA","117.OMEALCA"
                ,"118.ORIZABA","119.OTATITLAN","120.OTEAPAN","121.OZULUAMA DE MASCARENAS"
                ,"122.PAJAPAN","123.PANUCO","124.PAPANTLA","125.PASO DEL MACHO"
                ,"126.PASO DE OVEJAS","127.LA PERLA","128.PEROTE","129.PLATON SANCHEZ"
                ,"130.PLAYA VICENTE","131.POZA RICA DE HIDALGO","132.LAS VIGAS DE RAMIREZ","133.PUEBLO VIEJO"
                ,"134.PUENTE NACIONAL","135.RAFAEL DELGADO","136.RAFAEL LUCIO","137.LOS REYES"
                ,"138.RIO BLANCO","139.SALTABARRANCA","140.SAN ANDRES TENEJAPAN","141.SAN ANDRES TUXTLA"
                ,"142.SAN JUAN EVANGELISTA","143.SANTIAGO TUXTLA","144.SAYULA DE ALEMAN","145.SOCONUSCO"
                ,"146.SOCHIAPA","147.SOLEDAD ATZOMPA","148.SOLEDAD DE DOBLADO","149.SOTEAPAN"
                ,"150.TAMALIN","151.TAMIAHUA","152.TAMPICO ALTO","153.TANCOCO"
                ,"154.TANTIMA","155.TANTOYUCA","156.TATATILA","157.CASTILLO DE TEAYO"
                ,"158.TECOLUTLA","159.TEHUIPANGO","160.ALAMO TEMAPACHE","161.TEMPOAL"
                ,"162.TENAMPA","163.TENOCHTITLAN","164.TEOCELO","165.TEPATLAXCO"
                ,"166.TEPETLAN","167.TEPETZINTLA","168.TEQUILA","169.JOSE AZUETA"
                ,"170.TEXCATEPEC","171.TEXHUACAN","172.TEXISTEPEC","173.TEZONAPA"
                ,"174.TIERRA BLANCA","175.TIHUATLAN","176.TLACOJALPAN","177.TLACOLULAN"
                ,"178.TLACOTALPAN","179.TLACOTEPEC DE MEJIA","180.TLACHICHILCO","181.TLALIXCOYAN"
                ,"182.TLALNELHUAYOCAN","183.TLAPACOYAN","184.TLAQUILPA","185.TLILAPAN"
                ,"186.TOMATLAN","187.TONAYAN","188.TOTUTLA","189.TUXPAN"
                ,"190.TUXTILLA","191.URSULO GALVAN","192.VEGA DE ALATORRE","193.VERACRUZ"
                ,"194.VILLA ALDAMA","195.XOXOCOTLA","196.YANGA","197.YECUATLA"
                ,"198.ZACUALPAN","199.ZARAGOZA" ,"200.ZENTLA","201.ZONGOLICA"
                ,"202.ZONTECOMATLAN DE LOPEZ Y FUENTES","203.ZOZOCOLCO DE HIDALGO","204.AGUA DULCE","205.EL HIGO"
                ,"206.NANCHITAL DE LAZARO CARDENAS DEL RIO","207.TRES VALLES","208.CARLOS A CARRILLO","209.TATAHUICAPAN DE JUAREZ"
                ,"210.UXPANAPA","211.SAN RAFAEL","212.SANTIAGO SOCHIAPAN"   };

        return arr_muni;
    }

    /**
     * Unlike the other lists there is no placeholder, and codes are neither zero-padded nor tied
     * to the index: index 0 is code 30 and index 3 is code 7. Read the number before the first '.'
     * rather than using the position.
     */
    public String [] EntidadFederativa(){

        String[] arr_entidad_federativa = {"30.VERACRUZ DE IGNACIO DE LA LLAVE","28.TAMAULIPAS","20.OAXACA","7.CHIAPAS","24.SAN LUIS POTOSI","13.HIDALGO","21.PUEBLA","27.TABASCO"};
        return arr_entidad_federativa;
    }


    /**
     * The placeholder is a dot with one space on each side, unlike the two leading spaces in
     * EstadoCivil, so a placeholder test is simplest by index 0.
     */
    public String[] TipoDeBeneficiario(){

        String[] arr_benef ={" . ","1.MUJERES EMBARAZADAS","2.PERIODO LACTANCIA (6 MESES)","3.MENORES (6 MESES A 2 AÑOS)"};
        return arr_benef;
    }


    /**
     * Folds pregnancy and lactation into code 1, so code 2 means minors here but the lactation
     * period in TipoDeBeneficiario.
     */
    public String[] TipoDeBeneficiario1000(){

        String[] arr_benef ={" . ","1.MUJERES EMBARAZADAS O LACTANCIA (6 MESES)","2.MENORES (6 MESES A 2 AÑOS)"};
        return arr_benef;
    }

    /**
     * Codes 1 to 3 equal their indices. Code 1 is minors here, a different group from code 1 in
     * the other two beneficiary lists.
     */
    public String[] TipoDeBeneficiarioAsapap(){

        String[] arr_benef ={" . ","1.MENOR DE EDAD","2.ADOLESCENTE","3.ADULTOS"};
        return arr_benef;
    }

}
